// Stand-in for the maker's tweet web service (the real one is not available).
// GET /web_twitter/Twitter.svc/tweetOrdenadoData?nome=A,B&quantidade=N
//   -> [{"profileName","tweet","tempoPostado":"dd/MM/yyyy HH:mm"}], newest first, at most N, from tweets.json.
const http = require('http');
const path = require('path');
const fs = require('fs');

const port = Number(process.env.TWITTER_PORT || 8080);
const tweets = JSON.parse(fs.readFileSync(path.join(__dirname, 'tweets.json'), 'utf8'));

// "dd/MM/yyyy HH:mm" in Rio de Janeiro time
function formatar(iso) {
  const parts = {};
  new Intl.DateTimeFormat('en-GB', {
    timeZone: 'America/Sao_Paulo', year: 'numeric', month: '2-digit', day: '2-digit',
    hour: '2-digit', minute: '2-digit', hourCycle: 'h23',
  }).formatToParts(new Date(iso)).forEach((p) => { parts[p.type] = p.value; });
  return `${parts.day}/${parts.month}/${parts.year} ${parts.hour}:${parts.minute}`;
}

function send(res, status, body) {
  res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify(body));
}

http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  if (req.method !== 'GET' || url.pathname !== '/web_twitter/Twitter.svc/tweetOrdenadoData') {
    return send(res, 404, { erro: 'nao encontrado' });
  }
  const nome = url.searchParams.get('nome');
  if (!nome || !nome.trim()) return send(res, 400, { erro: 'parametro "nome" obrigatorio' });
  const nomes = nome.split(',').map((n) => n.trim().toLowerCase()).filter(Boolean);
  const quantidade = parseInt(url.searchParams.get('quantidade'), 10);
  const limite = Number.isNaN(quantidade) || quantidade < 0 ? tweets.length : quantidade;
  const resultado = tweets
    .filter((t) => nomes.includes(t.profileName.toLowerCase()))
    .sort((a, b) => new Date(b.postado) - new Date(a.postado))
    .slice(0, limite)
    .map((t) => ({ profileName: t.profileName, tweet: t.tweet, tempoPostado: formatar(t.postado) }));
  send(res, 200, resultado);
}).listen(port, '127.0.0.1', () => console.log(`Tweet service on http://127.0.0.1:${port}/web_twitter/Twitter.svc`));
