// Stand-in for the cosmetics server that the mod talks to: the catalogue, asset downloads and
// purchases over REST, and the live cosmetics of nearby players over Socket.IO. State lives in
// memory, starting from data.json. Listens on 127.0.0.1 and the port in PORT.
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');
const { Server } = require('socket.io');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const assetsDir = path.join(__dirname, 'assets');
const catalogue = new Map(data.cosmetics.map((c) => [c.id, c]));
// uuid -> { name, fingernails, token, owned: Set of ids, wearing: id or null, socket, nearby }
const players = new Map();

function player(uuid, name) {
  let p = players.get(uuid);
  if (!p) {
    const start = data.startingFingernails;
    p = { name, fingernails: start.players[name] ?? start.default, token: null, wearing: null, socket: null, nearby: [],
      owned: new Set(data.cosmetics.filter((c) => c.isFree).map((c) => c.id)) };
    players.set(uuid, p);
  }
  if (name) p.name = name;
  return p;
}

// A catalogue entry in the JSON names the mod's Cosmetic class reads, as seen by player p.
function entry(c, p, host) {
  const url = (file) => `http://${host}/assets/${file}`;
  return { id: c.id, name: c.name, type: c.type, textureUrl: url(c.texture), geometryUrl: url(c.geometry),
    animationUrl: url(c.animation), usePlayerSkin: !!c.usePlayerSkin, associatedLayer: c.associatedLayer ?? null,
    owned: p.owned.has(c.id), active: true, isDaily: c.isDaily, isFree: c.isFree };
}

function worn(uuid, host) {
  const p = players.get(uuid);
  return p && p.wearing ? entry(catalogue.get(p.wearing), p, host) : null;
}

// The nearby players that wear a cosmetic, in the players list of the *_cosmetics events.
function wearing(uuids, host) {
  return uuids.filter((u) => worn(u, host)).map((u) => ({ playerUuid: u, cosmetic: worn(u, host) }));
}

function toNearby(p, event, payload) {
  for (const uuid of p.nearby) {
    const other = players.get(uuid);
    if (other && other.socket) other.socket.emit(event, payload);
  }
}

function send(res, status, body, type = 'application/json') {
  res.writeHead(status, { 'Content-Type': type });
  res.end(type === 'application/json' ? JSON.stringify(body) : body);
}

function purchase(req, res, body) {
  const refuse = (status, message, error) => send(res, status, { success: false, message, error });
  const p = players.get(body.playerUuid);
  if (!p) return refuse(404, 'Unknown player', 'unknown_player');
  if (!p.token || body.token !== p.token) return refuse(403, 'Invalid token', 'invalid_token');
  const c = catalogue.get(String(body.cosmeticId));
  if (!c) return refuse(404, 'Unknown cosmetic', 'unknown_cosmetic');
  if (p.owned.has(c.id)) return refuse(409, 'Already owned', 'already_owned');
  if (p.fingernails < c.price) return refuse(402, 'Not enough fingernails', 'insufficient_funds');
  p.fingernails -= c.price;
  p.owned.add(c.id);
  if (p.socket) p.socket.emit('player_data_update', { playerUuid: body.playerUuid, fingernails: p.fingernails, token: p.token });
  send(res, 200, { success: true, message: `Purchased ${c.name}` });
}

// body: a promise of the request's text.
function route(req, res, body) {
  const url = new URL(req.url, `http://${req.headers.host}`);
  if (req.method === 'GET' && url.pathname === '/api/cosmetics') {
    const p = player(url.searchParams.get('uuid'), url.searchParams.get('username'));
    return send(res, 200, data.cosmetics.map((c) => entry(c, p, req.headers.host)));
  }
  if (req.method === 'GET' && url.pathname.startsWith('/assets/')) {
    const file = path.join(assetsDir, path.basename(decodeURIComponent(url.pathname.slice('/assets/'.length))));
    if (!fs.existsSync(file)) return send(res, 404, { error: 'not_found' });
    return send(res, 200, fs.readFileSync(file), 'application/octet-stream');
  }
  if (req.method === 'POST' && url.pathname === '/api/purchase') {
    return body.then((text) => {
      let json;
      try { json = JSON.parse(text); } catch (e) { return send(res, 400, { success: false, message: 'Bad request', error: 'bad_json' }); }
      purchase(req, res, json);
    });
  }
  send(res, 404, { error: 'not_found' });
}

function readBody(stream, first, length) {
  return new Promise((resolve) => {
    let bytes = first;
    const done = () => bytes.length >= length && resolve(bytes.toString('utf8', 0, length));
    stream.on('data', (chunk) => { bytes = Buffer.concat([bytes, chunk]); done(); });
    done();
  });
}

const server = http.createServer((req, res) => route(req, res, readBody(req, Buffer.alloc(0), Number(req.headers['content-length'] || 0))));
// Java's HTTP client asks plain-HTTP servers to upgrade to HTTP/2; such a request is answered in HTTP/1.1.
server.on('upgrade', (req, socket, head) => {
  if (req.url.startsWith('/socket.io/')) return;
  const res = new http.ServerResponse(req);
  res.shouldKeepAlive = false;
  res.assignSocket(socket);
  res.on('finish', () => socket.end());
  route(req, res, readBody(socket, head, Number(req.headers['content-length'] || 0)));
});

const io = new Server(server);
io.on('connection', (socket) => {
  const host = socket.handshake.headers.host;
  let uuid = null;
  socket.onAny((event, msg) => console.log(`[server] ${event} from ${msg && msg.playerUuid}`));

  socket.on('player_join_server', (msg) => {
    uuid = msg.playerUuid;
    const p = player(uuid);
    p.socket = socket;
    p.nearby = msg.nearbyUuids || [];
    p.token = crypto.randomBytes(16).toString('hex');
    socket.emit('player_data_update', { playerUuid: uuid, fingernails: p.fingernails, token: p.token });
    socket.emit('server_players_cosmetics', { players: wearing([uuid, ...p.nearby], host) });
    toNearby(p, 'player_joined', { playerUuid: uuid, cosmetic: worn(uuid, host) });
  });

  socket.on('cosmetic_update', (msg) => {
    const p = players.get(msg.playerUuid);
    if (!p) return;
    p.nearby = msg.nearbyUuids || p.nearby;
    if (msg.state && !p.owned.has(msg.cosmeticId)) return;
    p.wearing = msg.state ? msg.cosmeticId : null;
    toNearby(p, 'player_cosmetic_updated', { playerUuid: msg.playerUuid, cosmetic: worn(msg.playerUuid, host) });
  });

  socket.on('world_change', (msg) => {
    const p = players.get(msg.playerUuid);
    if (p) p.nearby = msg.nearbyUuids || p.nearby;
    socket.emit('world_change_cosmetics', { players: wearing(msg.nearbyUuids || [], host) });
  });

  const leave = (nearbyUuids) => {
    const p = uuid && players.get(uuid);
    if (!p || p.socket !== socket) return;
    if (nearbyUuids && nearbyUuids.length) p.nearby = nearbyUuids;
    p.socket = null;
    toNearby(p, 'player_left', { playerUuid: uuid });
  };
  socket.on('player_leave_server', (msg) => leave(msg.nearbyUuids));
  socket.on('disconnect', () => leave());
});

server.listen(Number(process.env.PORT || 3000), '127.0.0.1', () => {
  console.log(`cosmetics server stand-in listening on http://127.0.0.1:${server.address().port}`);
});
